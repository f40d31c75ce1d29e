{
  "titulo": "CreateTech 2013",
  "subtitulo": "Encontro de tecnologia e criatividade",
  "link_principal": "http://www.events.example/",
  "link_google": "https://plus.events.example/createtech",
  "link_facebook": "https://facebook.events.example/createtech",
  "link_twitter": "",
  "outros_links": [
    {
      "titulo_outro_link": "Inscrições",
      "data_outro_link": "2013-11-08",
      "url_outro_link": "http://www.events.example/inscricoes",
      "tipo_outro_link": "web"
    }
  ],
  "menus": [
    {
      "titulo_menu": "Programa",
      "imagem_menu": "programa.png",
      "textos_menu": [
        {
          "titulo_texto_menu": "Abertura",
          "subtitulo_texto_menu": "09:30 - Auditório",
          "descricao_texto_menu": "Sessão de boas-vindas.",
          "imagem_texto_menu": "http://www.events.example/images/auditorio.png",
          "url_link_texto_menu": "http://www.events.example/programa"
        },
        {
          "titulo_texto_menu": "Workshops",
          "subtitulo_texto_menu": "",
          "descricao_texto_menu": "Sessões práticas ao longo da tarde.",
          "imagem_texto_menu": "",
          "url_link_texto_menu": ""
        },
        {
          "titulo_texto_menu": "Encerramento",
          "subtitulo_texto_menu": "18:00",
          "descricao_texto_menu": "",
          "imagem_texto_menu": "http://www.events.example/images/palco.png",
          "url_link_texto_menu": ""
        }
      ]
    },
    {
      "titulo_menu": "Local",
      "imagem_menu": "local.png",
      "textos_menu": [
        {
          "titulo_texto_menu": "Centro de Congressos",
          "subtitulo_texto_menu": "Lisboa",
          "descricao_texto_menu": "Entrada pela porta principal.",
          "imagem_texto_menu": "",
          "url_link_texto_menu": "http://www.events.example/local"
        }
      ]
    },
    {
      "titulo_menu": "Contactos",
      "imagem_menu": "contactos.png",
      "textos_menu": [
        {
          "titulo_texto_menu": "Organização",
          "subtitulo_texto_menu": "",
          "descricao_texto_menu": "Escreva-nos.",
          "imagem_texto_menu": "",
          "url_link_texto_menu": "organizacao@mail.example"
        }
      ]
    }
  ]
}
